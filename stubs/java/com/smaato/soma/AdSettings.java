// Stand-in for Smaato SOMA: the ids an ad space is asked for with.
package com.smaato.soma;

public class AdSettings {

    private long publisherId;
    private long adspaceId;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }
}
