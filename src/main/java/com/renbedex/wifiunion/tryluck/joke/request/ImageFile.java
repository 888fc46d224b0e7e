/*
 * Wraps a file for upload and lazily derives its name, bytes and MIME type, caching each on first
 * use. getMimeType reads the content through getContent and checks the leading bytes, so asking
 * for the type also loads the whole file into memory.
 */
package com.renbedex.wifiunion.tryluck.joke.request;

import java.io.File;

/**
 * 符合接口要求的图片文件请求参数
 * 
 */
public final class ImageFile
{
    /**
     * 图片文件
     */
    private File file;
    /**
     * 文件名
     */
    private String name;
    /**
     * 内容类型
     */
    private String mimeType;
    /**
     * 文件内容
     */
    private byte[] content;

    /**
     * 默认构造方法
     * 
     * @param file
     *            图片文件
     */
    public ImageFile(File file)
    {
        this.file = file;
    }

    /**
     * 获取原始图片文件名, 如: baidu.jpg
     * 
     * @return 图片文件名
     */
    public final String getName()
    {
        // Stays null while the file is null or absent, and is tried again on the next call because
        // nothing gets cached.
        if (this.name == null && this.file != null && this.file.exists())
            this.name = this.file.getName();
        return this.name;
    }

    /**
     * 获取图片内容类型, 如: image/jpeg
     * 
     * @return 图片内容类型
     * @throws java.io.IOException
     */
    public final String getMimeType() throws java.io.IOException
    {
        if (this.mimeType == null)
        {
            byte[] bytes = this.getContent();
            String type = null;
            // Fewer than 10 bytes, or no content at all, skips the checks and ends in
            // application/octet-stream. The checks run in the order GIF, PNG, JPG, BMP, and the
            // first match wins.
            if (bytes != null && bytes.length >= 10)
            {
                if (bytes[0] == 0x47 && bytes[1] == 0x49 && bytes[2] == 0x46)
                    type = "GIF";
                else if (bytes[1] == 0x50 && bytes[2] == 0x4E && bytes[3] == 0x47)
                    type = "PNG";
                else if (bytes[6] == 0x4A && bytes[7] == 0x46 && bytes[8] == 0x49 && bytes[9] == 0x46)
                    type = "JPG";
                else if (bytes[0] == 0x42 && bytes[1] == 0x4D)
                    type = "BMP";
            }
            // The fallback is cached too, so a type computed before the file existed stays
            // application/octet-stream.
            this.mimeType = "JPG".equals(type) ? "image/jpeg" : "GIF".equals(type) ? "image/gif"
                    : "PNG".equals(type) ? "image/png" : "BMP".equals(type) ? "image/bmp"
                            : "application/octet-stream";
        }
        return this.mimeType;
    }

    /**
     * 获取原始图片字节内容
     * 
     * @return 图片字节内容
     * @throws java.io.IOException
     */
    public final byte[] getContent() throws java.io.IOException
    {
        if (this.content == null && this.file != null && this.file.exists())
        {
            java.io.InputStream input = null;
            java.io.ByteArrayOutputStream output = null;
            try
            {
                input = new java.io.FileInputStream(file);
                output = new java.io.ByteArrayOutputStream();
                // Copies one byte per read() call until -1 marks the end of the stream. The result
                // is cached, so later edits to the file are not seen.
                for (int cur = input.read(); cur != -1; cur = input.read())
                    output.write(cur);
                this.content = output.toByteArray();
            }
            finally
            {
                // Both streams are closed even when reading throws. An exception there leaves
                // content null, so the next call tries again.
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            }
        }
        return this.content;
    }
}
