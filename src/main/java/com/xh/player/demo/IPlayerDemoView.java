/*
 * Declares no members and serves as the view type parameter of the demo presenter.
 */
package com.xh.player.demo;

public interface IPlayerDemoView {

}
