package com.daltedex.touchpal.commercial.network.request;

/**
 * Asks for the words of the search panel's word cloud, for this app's locale and region.
 */
public class WordCloudRequest extends AppConfigRequest {
}
