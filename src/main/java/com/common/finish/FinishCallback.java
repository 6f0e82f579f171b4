/*
 * Declares one no-argument callback, forceFinish, for an implementer to supply.
 */
package com.common.finish;

public interface FinishCallback
{
	public void forceFinish();
}
