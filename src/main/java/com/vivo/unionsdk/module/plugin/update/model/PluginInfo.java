/*
 * Its public fields are filled by a parser. Extending DataResult lets it be the result that a
 * DataLoadListener receives.
 */
package com.vivo.unionsdk.module.plugin.update.model;

import com.vivo.unionsdk.net.DataResult;

/**
 * A plugin version offered by the update server, with the digest its download must have.
 */
public class PluginInfo extends DataResult {
    public boolean needUpdate;
    public String packageName;
    public int versionCode;
    public String downloadUrl;
    public String md5;
}
