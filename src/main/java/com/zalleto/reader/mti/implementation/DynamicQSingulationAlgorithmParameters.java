package com.zalleto.reader.mti.implementation;

/**
 * Each setter calls assertInRange before storing. Q values are limited to 0 to 15, which fits in 4
 * bits; retry count and threshold multiplier are limited to 0 to 255, which fits in one byte. The
 * order among minQ, startQ and maxQ is not checked here.
 */
public class DynamicQSingulationAlgorithmParameters extends SingulationAlgorithmParameters {

    private int startQ = 0;

    private int minQ = 0;

    private int maxQ = 0;

    private int retryCount = 0;

    private boolean toggleTarget = false;

    private int thresholdMultiplier = 0;

    /**
     * Package-private; every value starts at 0 or false.
     */
    DynamicQSingulationAlgorithmParameters() {
    }

    /**
     * @return the maxQ
     */
    public int getMaxQ() {
        return maxQ;
    }

    /**
     * @param maxQ the maxQ to set (0 - 15)
     */
    public void setMaxQ(int maxQ) {
        assertInRange(0, 15, maxQ);
        this.maxQ = maxQ;
    }

    /**
     * @return the minQ
     */
    public int getMinQ() {
        return minQ;
    }

    /**
     * @param minQ the minQ to set (0 - 15)
     */
    public void setMinQ(int minQ) {
        assertInRange(0, 15, minQ);
        this.minQ = minQ;
    }

    /**
     * @return the retryCount
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * @param retryCount the retryCount to set (0 - 255)
     */
    public void setRetryCount(int retryCount) {
        assertInRange(0, 255, retryCount);
        this.retryCount = retryCount;
    }

    /**
     * @return the startQ
     */
    public int getStartQ() {
        return startQ;
    }

    /**
     * @param startQ the startQ to set (0 - 15)
     */
    public void setStartQ(int startQ) {
        assertInRange(0, 15, startQ);
        this.startQ = startQ;
    }

    /**
     * @return the thresholdMultiplier
     */
    public int getThresholdMultiplier() {
        return thresholdMultiplier;
    }

    /**
     * @param thresholdMultiplier the thresholdMultiplier to set (0 - 255)
     */
    public void setThresholdMultiplier(int thresholdMultiplier) {
        assertInRange(0, 255, thresholdMultiplier);
        this.thresholdMultiplier = thresholdMultiplier;
    }

    /**
     * @return the toggleTarget
     */
    public boolean isToggleTarget() {
        return toggleTarget;
    }

    /**
     * @param toggleTarget the toggleTarget to set
     */
    public void setToggleTarget(boolean toggleTarget) {
        this.toggleTarget = toggleTarget;
    }

}
