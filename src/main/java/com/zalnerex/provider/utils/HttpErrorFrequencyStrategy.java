/*
 * One decision method over a resource's failure count and last failure time; each implementation
 * chooses its own threshold.
 */
package com.zalnerex.provider.utils;

import com.zalnerex.provider.core.dto.CPVDResource;

/**
 * Decides whether requests to a resource that keeps failing are held back for a while.
 */
public interface HttpErrorFrequencyStrategy {

    boolean isNeedShield(CPVDResource resource);
}
