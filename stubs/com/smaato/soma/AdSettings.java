package com.smaato.soma;

/** Stand-in for the Smaato SDK's ad settings (an outside ad SDK, not to be had here). */
public class AdSettings {
    public int adspaceId;
    public int publisherId;

    public void setAdspaceId(int adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }
}
