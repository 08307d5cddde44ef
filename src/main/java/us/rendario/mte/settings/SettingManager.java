package us.rendario.mte.settings;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Trida slouzi k nacitani hodnot z asset souboru pro konfiguraci mapy a hry
 */
public class SettingManager {

	Properties properties;
    Resources resources;
    AssetManager assetManager;
    /**
     * canUse turns true only after the asset has loaded. Every getter checks it first, so a
     * missing or unreadable file gives null, 0 or 0.0f.
     */
    Boolean canUse = false;

    public SettingManager(Context context) {
        resources = context.getResources();
        assetManager = resources.getAssets();
        properties = new Properties();
        try {
           InputStream inputStream = assetManager.open("mapsettings.properties");
            properties.load(inputStream);
            inputStream.close();
            canUse = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Getter String promenne
     *
     * @param key nazev promenne
     * @return nactena hodnota nebo null
     */
    public String getProperty(String key) {
    	if (canUse) {
    		return properties.getProperty(key);
    	}
		return null;
    }

    /**
     * Getter int promenne
     *
     * @param key nazev promenne
     * @return nactena hodnota nebo 0 pokud nic nenacte
     */
    public int getIntProperty(String key) {
    	if (canUse) {
    		// Once the file is loaded, a missing key passes null to parseInt, which throws
    		// NumberFormatException instead of returning 0.
    		return Integer.parseInt(properties.getProperty(key));
    	}
		return 0;
    }

    /**
     * Getter float promenne
     *
     * @param key nazev promenne
     * @return nactena hodnota nebo 0.0f pokud nic nenacte
     */
    public float getFloatProperty(String key) {
    	if (canUse) {
    		return Float.parseFloat(properties.getProperty(key));
    	}
		return 0.0f;
    }
}
