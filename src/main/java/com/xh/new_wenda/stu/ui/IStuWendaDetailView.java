/*
 * Student-side question detail view; it adds nothing to the shared detail view contract.
 */
package com.xh.new_wenda.stu.ui;

import com.xh.new_wenda.common.ui.IWendaDetailView;

public interface IStuWendaDetailView extends IWendaDetailView {
}
