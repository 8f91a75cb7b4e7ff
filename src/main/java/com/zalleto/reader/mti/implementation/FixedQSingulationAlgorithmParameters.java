package com.zalleto.reader.mti.implementation;

/**
 * One fixed Q from 0 to 15 and a retry count from 0 to 255, checked before storing. Defaults are 0
 * and false.
 */
public class FixedQSingulationAlgorithmParameters extends SingulationAlgorithmParameters {

    private int q = 0;

    private int retryCount = 0;

    private boolean toggleTarget = false;

    private boolean repeatUntilNoTags = false;

    /**
     * @return the q
     */
    public int getQ() {
        return q;
    }

    /**
     * @param q the q to set (0 - 15)
     */
    public void setQ(int q) {
        assertInRange(0, 15, q);
        this.q = q;
    }

    /**
     * @return the repeatUntilNoTags
     */
    public boolean getRepeatUntilNoTags() {
        return repeatUntilNoTags;
    }

    /**
     * @param repeatUntilNoTags the repeatUntilNoTags to set
     */
    public void setRepeatUntilNoTags(boolean repeatUntilNoTags) {
        this.repeatUntilNoTags = repeatUntilNoTags;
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
     * @return the toggleTarget
     */
    public boolean getToggleTarget() {
        return toggleTarget;
    }

    /**
     * @param toggleTarget the toggleTarget to set
     */
    public void setToggleTarget(boolean toggleTarget) {
        this.toggleTarget = toggleTarget;
    }

}
