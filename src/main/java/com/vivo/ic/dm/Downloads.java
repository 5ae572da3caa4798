/*
 * Column keys and status codes for downloads, grouped in Impl. Codes fall in bands: values in the
 * 190s mean in progress or waiting, 200 to 299 mean success and 400 to 599 mean error. The range
 * checks in Impl classify any status by these bands.
 */
package com.vivo.ic.dm;

import app.security.strings.StringDecoder;

/**
 * 下载的列名与状态码
 */
public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {

        /** 下载地址，与下载方写入时用的键相同 */
        public static final String COLUMN_URI = StringDecoder.decode(new byte[]{}, 73);
        /** 文件名提示，与下载方写入时用的键相同 */
        public static final String COLUMN_FILE_NAME_HINT = StringDecoder.decode(new byte[]{}, 70);

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_UNKNOWN_ERROR = 491;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        /** 暂停、等待重试、等网络、等 wifi */
        public static boolean isStatusPause(int status) {
            // Covers 193 to 196, so any status in that span counts as paused, even one without a
            // constant here.
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }

        public static boolean isDownloading(int status) {
            // Only pending and running count, so pause does nothing to a download that is already
            // paused.
            return status == STATUS_PENDING || status == STATUS_RUNNING;
        }
    }
}
