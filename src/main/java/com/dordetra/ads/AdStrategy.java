/*
 * Per-engine ad driver: AdController calls setContext, start, then later stop.
 */
package com.dordetra.ads;

import android.content.Context;
import android.os.Bundle;

public interface AdStrategy {
	public int start(Bundle adParams);
	public void stop();
	public void setContext(Context context);
}
