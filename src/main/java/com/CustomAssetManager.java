package com;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 自定义 AssetManager
 * 读取 assets 文件时（打开输入流时）动态进行解密与解压。
 */
public class CustomAssetManager {
    /**
     * Keeps only the application context, so no activity is held by this static field.
     */
    private static Context context;

    public static void setContext( Context context){
        CustomAssetManager.context = context.getApplicationContext();
    }

    public static String open(Object thiz, String url) {
        if (!url.contains("file:///android_asset/"))return url;
        if (context == null)return url;
        var _prefix = context.getFilesDir().getPath() + "/assets";
        var destFile = _prefix + "/" + url.replace("file:///android_asset/","");
        if (destFile.contains("?"))
            destFile =destFile.substring( 0, destFile.indexOf("?"));
        var result = "file://" + destFile;
        File file = new File(destFile);
        // Only the requested file is checked. When it is missing, the entire asset tree is copied
        // again from the root, which overwrites files that were copied earlier.
        if (!file.exists()) {
            copyAssetsToDir(CustomAssetManager.context, "", _prefix);
        }
        return result;
    }
    public static InputStream open(InputStream inputStream) {
        // The stream is closed in every case. If decryption fails it yields null and the unzip
        // step throws; either failure makes this method return null.
        try (InputStream in = inputStream) {
            byte[] data = convertInputStreamToBytes(in);
            var _decrypt = decrypt(data, "f67e");
            byte[] decompressedData = unzip(_decrypt);
            return new ByteArrayInputStream(decompressedData);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] decrypt(byte[] data, String key) {
        try {
            // Pads the key on the right to 16 characters and turns each space into '0', so a
            // four-character key becomes the key followed by twelve '0' characters. The same bytes
            // also serve as the IV.
            byte[] keyBytes = String.format("%1$-16s", key)
                    .replace(' ', '0').getBytes("utf8"); // AES 密钥要求 16 字节长度
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            Class Cipher = Class.forName("javax.crypto.Cipher");
            // 通过反射获取 AES/CBC 解密器
            Method cipherGetInstanceMethod = Cipher.getMethod("getInstance", String.class);
            Object cipherObject = cipherGetInstanceMethod.invoke(null, "AES/CBC/PKCS5Padding");

            // 以解密模式（2）初始化
            Method cipherInitMethod = Cipher.getMethod("init", int.class, Class.forName("java.security.Key"), Class.forName("java.security.spec.AlgorithmParameterSpec"));
            cipherInitMethod.invoke(cipherObject, 2, secretKeySpec, iv);

            // 执行解密
            Method doFinalMethod = Cipher.getMethod("doFinal", byte[].class);
            return (byte[]) doFinalMethod.invoke(cipherObject, data);
        } catch (Exception e) {
            return null; // 在发生异常时返回 null
        }
    }

    /**
     * Reads in 4 KiB chunks until end of stream. It does not close the stream; the caller does
     * that.
     */
    private static byte[] convertInputStreamToBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[1024 * 4];

        while ((nRead = inputStream.read(data)) != -1) {
            byteArrayOutputStream.write(data, 0, nRead);
        }

        return byteArrayOutputStream.toByteArray();
    }

    private static byte[] unzip(byte[] data) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(data));
        try {
            // Only the first entry is read. If the data holds no entry, read returns -1 at once
            // and the result is an empty array.
            zipInputStream.getNextEntry();

            int len;
            while ((len = zipInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            return outputStream.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                zipInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyAssetsToDir(Context context, String assetsPath, String destDir) {
        try {
            String[] list = context.getAssets().list(assetsPath);
            // An empty listing means the path is a file. Parent directories are created before the
            // copy. At the root, child paths get no leading slash, so "" with entry "web" recurses
            // into "web", then into "web/index.html".
            if (list.length == 0) {
                // 这是一个文件，不是目录
                File file = new File(destDir);
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                copyAssetFile(context, assetsPath, destDir);
            } else {
                for (String fileName : list) {
                    copyAssetsToDir(context, assetsPath + (assetsPath.equals("") ? "" : "/") + fileName, destDir + "/" + fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copyAssetFile(Context context, String assetsFileName, String destFileName) {
        try {
            // The stream first goes through two rounds of decrypt-and-unzip. If that yields null,
            // the asset is reopened and passed through one round only.
            InputStream inputStream = open(open(context.getAssets().open(assetsFileName)));
            if (inputStream==null)
                inputStream = open(context.getAssets().open(assetsFileName));

            File file = new File(destFileName);
            try (OutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int read;
                // Copies until read returns zero or less.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
