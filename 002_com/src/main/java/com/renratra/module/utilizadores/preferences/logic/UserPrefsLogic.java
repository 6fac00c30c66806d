/*
 * Shared front to UserPrefsProvider for one user's preferences, created on the first getInstance
 * call. Each method logs provider exceptions with ErrorLogger instead of throwing them: a failed
 * list read gives an empty list, a failed single read gives null, and a failed save is only
 * logged.
 */
package com.renratra.module.utilizadores.preferences.logic;

import com.renratra.module.utilizadores.data.EvoUsrPrefsData;
import com.renratra.module.utilizadores.preferences.provider.UserPrefsProvider;
import com.renratra.utils.error.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

public class UserPrefsLogic {

    private static UserPrefsLogic logic = null;

    private UserPrefsLogic() {};

    public static UserPrefsLogic getInstance() {
        if (logic == null) {
            logic = new UserPrefsLogic();
        }
        return logic;
    }

    public List<EvoUsrPrefsData> getPreferencesByUser(int userID) {
        LinkedList<EvoUsrPrefsData> out = new LinkedList<>();
        try {
            // Copied into a new list, so callers always get a non-null list even when the provider
            // fails.
            out.addAll(UserPrefsProvider.getProvider().getPreferencesByUser(userID));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return out;
    }

    public EvoUsrPrefsData getPreference(String chave, int userID) {
        EvoUsrPrefsData out=null;
        try {
            // A null result means either no stored record or a failed read; callers cannot tell
            // which.
            out=UserPrefsProvider.getProvider().getPreference(chave, userID);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return out;
    }

    public void savePreference(String chave, String valor, int userID) {
        try {
            UserPrefsProvider.getProvider().setPreference(chave, valor, userID);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

}
