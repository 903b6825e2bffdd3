package com.tencent.xiaowei.sdk;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *对指定的文件进行加密。
 * 
 * 
 */
public class XwEncoder {
    private static final String TAG = "XwEncoder";

    public XwEncoder() {
    }

    /**
     * 加密文件,结果写入输出文件.
     * 
     * @param input_path
     *            input file full path.
     * @param key
     *            encode key
     * @param outfileName
     *            output file full path.
     */
    public  int  XwEncoderEncode(String input_path, String key, String outfileName) {
        int ret=0;

        // The handle stays valid until decoderDestroy at the end. It is released only when
        // nonzero.
        long decoder = DeviceSDK.getInstance().decoderCreate(key);
        // The output is opened before the input, so a missing input still creates or truncates
        // the output file and returns 1. Both streams are closed however the copy ends.
        try (OutputStream output = new FileOutputStream(outfileName);
             FileInputStream input = new FileInputStream(input_path)) {
            byte buf[] = new byte[4096];
            int bufSize = 0;
            int pos = 0;
            while ((bufSize = input.read(buf)) > 0) {
                // The chunk is transformed in place. pos is the chunk's offset in the file: with
                // 4096-byte reads, the third call gets 8192.
                DeviceSDK.getInstance().decoderDecode(decoder, buf, bufSize, pos);
                output.write(buf, 0, bufSize);
                pos += bufSize;
            }

            output.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret=1;
        } catch (IOException e) {
            e.printStackTrace();
            ret = 1;
        }



        if( decoder!=0){
            DeviceSDK.getInstance().decoderDestroy(decoder);
        }

        // 0 on success, 1 on any file error.
        return ret;

    }

}
