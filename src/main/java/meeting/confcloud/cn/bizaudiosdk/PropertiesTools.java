/*
 * Loads a properties file into one static table that getStringValue reads; until a load succeeds,
 * every key reads as null.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取配置文件(如config.properties)：先找assets，再找类路径；都没有时为空配置
 */
public class PropertiesTools {
    private static Properties properties = new Properties();

    /**
     * 加载配置文件，之后由getStringValue读取
     */
    public static Properties getPropertiesIns(Context context, String fileName) throws IOException {
        Properties loaded = new Properties();
        InputStream in;
        // AssetManager.open throws when the asset is missing, so the class path is tried next; it
        // yields null when the file is absent there too, which gives an empty table.
        try {
            in = context.getAssets().open(fileName);
        } catch (IOException e) {
            in = PropertiesTools.class.getClassLoader().getResourceAsStream(fileName);
        }
        if (in != null) {
            try {
                loaded.load(in);
            } finally {
                in.close();
            }
        }
        // The new table is swapped in only after a full load, so a read failure above leaves the
        // previous table in place.
        properties = loaded;
        return properties;
    }

    /**
     * @return 配置值，没有时为null
     */
    public static String getStringValue(String key) {
        return properties.getProperty(key);
    }
}
