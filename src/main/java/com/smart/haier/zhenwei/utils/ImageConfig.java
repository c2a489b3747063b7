/*
 * Holds an image's URL and version and converts them to and from one string. The format is the
 * URL, then the marker %IMAGE-CONFIG%, then Gson JSON of the non-transient fields. parseConfig
 * reverses toConfigString, and text without a JSON part gets version 0 through ImageConfigBuilder.
 */
package com.smart.haier.zhenwei.utils;

import com.google.gson.Gson;

/**
 * description: 镜像文件配置信息
 */

public class ImageConfig {

    private int version;

    /**
     * transient keeps the URL out of the JSON; parseConfig sets it from the text before the
     * marker.
     */
    private transient String url;

    /**
     * Private, so instances come only from ImageConfigBuilder.build or from Gson in parseConfig.
     */
    private ImageConfig(){
    }
    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Example: URL u and version 3 give u%IMAGE-CONFIG%{"version":3}.
     */
    public String toConfigString() {
        return url + "%IMAGE-CONFIG%" + new Gson().toJson(this);
    }

    public static ImageConfig parseConfig(String imageConfigStr) {
        ImageConfig imageConfig;
        // split drops trailing empty parts, so "u%IMAGE-CONFIG%" yields one part and becomes URL u
        // with version 0. Text holding the marker twice yields three parts, and only the first is
        // kept as the URL. Null text throws.
        String[] urlAndConfigArray = imageConfigStr.split("%IMAGE-CONFIG%");
        //有配置信息
        if(urlAndConfigArray.length == 2) {
            String imageConfigInfo = urlAndConfigArray[1];
            // JSON without a version field leaves version at 0.
            imageConfig = new Gson().fromJson(imageConfigInfo,ImageConfig.class);
            imageConfig.url = urlAndConfigArray[0];
        } else {
            //仅URL
            imageConfig = new ImageConfigBuilder(urlAndConfigArray[0]).build();
        }
        return imageConfig;
    }

    public static class ImageConfigBuilder {
        private int version;
        private String url;

        public ImageConfigBuilder(String url) {
            this.url = url;
        }

        public ImageConfigBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public ImageConfig build() {
            ImageConfig imageConfig = new ImageConfig();
            imageConfig.url = this.url;
            imageConfig.version = this.version;
            return imageConfig;
        }
    }
}
