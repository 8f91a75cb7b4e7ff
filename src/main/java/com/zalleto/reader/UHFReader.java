/*
 * Reader for UHF tags that adds inventory, tag ID rewriting and radio settings. AbstractUHFReader
 * stores the settings. The SETTING_ constants number the same four settings that
 * ReaderFactory.ReaderSetting names.
 */
package com.zalleto.reader;

import com.zalleto.models.TagID;

import java.io.IOException;
import java.util.List;

public interface UHFReader extends Reader {

    int SETTING_REGION = 1;
    int SETTING_LBT = 2;
    int SETTING_Q = 3;
    int SETTING_ANTENNA_CONFIGURATION = 4;

    void writeTag(TagID currentId, TagID newId) throws IOException, TagWriteException;

    TagID[] getInventory() throws IOException;

    void setRegion(UHFRegion region);

    void setLBT(boolean lbt);

    void setQ(int q);

    void setAntennaConfigurations(List<UHFAntennaConfiguration> configurations);
  
}
