/*
 * Performs a blocking HTTP GET and returns the whole response body decoded as UTF-8, applying
 * _timeout to both connecting and reading.
 */
package SolbeMex.Utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单HTTP客户端
 */
public class HttpClient {
    /**
     * Timeout in milliseconds, so 15 seconds for each of connect and read.
     */
    private int _timeout = 15000;

    /**
     * GET 请求，返回响应正文（UTF-8）
     *
     * @param url      地址
     * @param useCache 是否允许使用缓存
     */
    public String getMethod(String url, boolean useCache) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(useCache);
            conn.setConnectTimeout(_timeout);
            conn.setReadTimeout(_timeout);
            // For error status codes HttpURLConnection throws an IOException here, which the catch
            // rethrows as RuntimeExceptionEx.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            in.close();
            return BitConverter.ToString(out.toByteArray());
        } catch (Exception e) {
            throw RuntimeExceptionEx.Create(e);
        } finally {
            // Disconnecting in finally releases the connection on success and on failure alike.
            if (conn != null)
                conn.disconnect();
        }
    }
}
