package com.smaato.soma;

/** Stand-in for the Smaato SDK's ad downloader (an outside ad SDK, not to be had here). */
public interface AdDownloaderInterface {
}
