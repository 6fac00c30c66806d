/*
 * Data access for per-user preferences, stored as evo_usr_prefs records and reached through the
 * object provider registered under DEFAULT_OBJECT_PROVIDER. Reads filter by user id, or by key
 * plus user id, and setPreference builds on the keyed read to update or insert one record.
 */
package com.renratra.module.utilizadores.preferences.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrPrefsData;
import com.renratra.module.utilizadores.preferences.UserPrefsConstants;
import com.renratra.utils.Singleton;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class UserPrefsProvider {
    
    private static UserPrefsProvider provider=null;
    /**
     * Guards creation so that concurrent first calls to getProvider build only one instance.
     */
    private static final Object LOCK=new Object();

    protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;

    private UserPrefsProvider() throws Exception {
        this.ENTITY_PROVIDER=(ProviderInterface)Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }

    public static UserPrefsProvider getProvider() throws Exception {
        synchronized(LOCK) {
            if (provider==null) provider=new UserPrefsProvider();
        }
        return provider;
    }

    public List<EvoUsrPrefsData> getPreferencesByUser(int userID) throws Exception {
        return this.ENTITY_PROVIDER.listLoad(EvoUsrPrefsData.class, new Object[]{userID}, new String[]{"evo_usr_prefs.user_id"}, new String[]{"evo_usr_prefs.chave"});
    }

    public EvoUsrPrefsData getPreference(String chave, int userID) throws Exception {
        // Values pair with column names by position: chave goes with evo_usr_prefs.chave and
        // userID with evo_usr_prefs.user_id.
        return this.ENTITY_PROVIDER.load(EvoUsrPrefsData.class, new Object[]{chave, userID}, new String[]{"evo_usr_prefs.chave", "evo_usr_prefs.user_id"});
    }

    public void setPreference(String chave, String valor, int userID) throws Exception {
        // A new record is created only when none exists for chave and this user. Value, update stamp and update
        // user are then always set before saving.
        EvoUsrPrefsData pref=getPreference(chave, userID);
        if (pref==null) {
            pref=new EvoUsrPrefsData();
            pref.setChave(chave);
            pref.setUser_id(userID);
            // The description comes from the constant whose key matches ignoring case, so
            // "IMPRIMIR_SEMPRE" gets the imprimir_sempre text; a key with no matching constant
            // leaves the description unset.
            for (UserPrefsConstants value:UserPrefsConstants.values()) {
                if (value.getChave().equalsIgnoreCase(chave)) pref.setDescricao(value.getDesc());
            }
            // The creating user is set only here, so later saves by this method never change it.
            pref.setCreated_user(userID);
        }
        pref.setValor(valor);
        pref.setUpdated_stamp(new Timestamp(new Date().getTime()));
        pref.setUpdated_user(userID);
        pref.save();
    }

}
