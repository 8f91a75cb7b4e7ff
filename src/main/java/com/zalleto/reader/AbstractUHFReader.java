/*
 * Holds the UHF settings passed to the setters so that subclasses can read them through protected
 * getters; it validates nothing and sends nothing to a device. Before any setter call, region and
 * the antenna list are null, LBT is false and Q is 0. The antenna list is kept as the same
 * reference that was passed in.
 */
package com.zalleto.reader;

import java.util.List;

public abstract class AbstractUHFReader implements UHFReader {

   private UHFRegion region;
   private boolean lbt;
   private int q;
   private List<UHFAntennaConfiguration> antennaConfigurations;

   @Override
   public void setRegion(UHFRegion region) {
      this.region = region;
   }

   @Override
   public void setLBT(boolean lbt) {
      this.lbt = lbt;
   }

   @Override
   public void setQ(int q) {
      this.q = q;
   }

   @Override
   public void setAntennaConfigurations(List<UHFAntennaConfiguration> configurations) {
      this.antennaConfigurations = configurations;
   }

   protected UHFRegion getRegion() {
      return region;
   }

   protected boolean getLBT() {
      return lbt;
   }

   protected int getQ() {
      return q;
   }

   protected List<UHFAntennaConfiguration> getAntennaConfigurations() {
      return antennaConfigurations;
   }
}
