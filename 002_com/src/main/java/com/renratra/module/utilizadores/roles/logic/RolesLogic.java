package com.renratra.module.utilizadores.roles.logic;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.utils.data.IDObject;

/**
 * Logica de recursos dos roles ( papeis )
 */
public class RolesLogic {

    /**
     * Single shared instance created by getLogic. Every method delegates to RolesDataProvider,
     * fetched anew on each call.
     */
    private static RolesLogic logic = null;

    /**
     * Private, so the only instance comes from getLogic.
     */
    private RolesLogic() {
    }

    /**
     * Recolhe a instancia singleton para a logica dos papeis
     *
     * @return Devolve a instancia do singleton
     */
    public static synchronized RolesLogic getLogic() {
        // getLogic is synchronized, so concurrent first calls create only one instance.
        if (RolesLogic.logic == null) {
            RolesLogic.logic = new RolesLogic();
        }
        return RolesLogic.logic;
    }

    /**
     * Recolhe os papeis ( roles ) ativos, ou seja, não marcados como apagados
     *
     * @return Array de IDObject dos papeis ativos
     * @throws Exception - Ver método chamado
     */
    public IDObject[] getActiveRoles() throws Exception {
        return RolesDataProvider.getProvider().getActiveRoles();
    }

    /**
     * Recolhe a configuração de role para um determinado utilizador e um
     * determinado papel ( role )
     *
     * @param user utilizador escolhido
     * @param role papel ( role ) escolhido
     * @return Devolve os dados da configuração de papel ( role )
     * @throws Exception - Ver método chamado
     */
    public EvoUsrUsersRolesData loadRoleByUserAndRole(EvoUsrUserData user, EvoUsrRoleData role) throws Exception {
        // Passes both entities to the provider overload that takes a user and a role object.
        return RolesDataProvider.getProvider().loadRoleByUserAndRole(user, role);
    }

    /**
     * Recolhe a configuração de role para um determinado utilizador e um
     * determinado papel ( role )
     *
     * @param user utilizador escolhido
     * @param roleID Identificador do papel ( role )
     * @return Devolve os dados da configuração de papel ( role )
     * @throws Exception - Ver método chamado
     */
    public EvoUsrUsersRolesData loadRoleByUserAndRoleID(EvoUsrUserData user, Integer roleID) throws Exception {
        // The Integer argument selects the provider overload taking a user entity and a role ID.
        return RolesDataProvider.getProvider().loadRoleByUserAndRole(user, roleID);
    }

    /**
     * Recolhe a configuração de role para um determinado utilizador e um
     * determinado papel ( role )
     *
     * @param userID Identificador do utilizador escolhido
     * @param roleID Identificador do papel ( role )
     * @return Devolve os dados da configuração de papel ( role )
     * @throws Exception - Ver método chamado
     */
    public EvoUsrUsersRolesData loadRoleByUserIDAndRoleID(Integer userID, Integer roleID) throws Exception {
        // Both Integer arguments select the provider overload taking two IDs.
        return RolesDataProvider.getProvider().loadRoleByUserAndRole(userID, roleID);
    }

    /**
     * Recolhe a configuração de role para um determinado papel ( role )
     * considerado padrão
     *
     * @param name Nome do papel ( role )
     * @return Devolve os dados da configuração de papel ( role )
     * @throws Exception - Ver método chamado
     */
    public EvoUsrRoleData loadRoleByName(String name) throws Exception {
        // Calls the provider's loadRoleByName, which is a different method from
        // loadRoleByNamePlain below.
        return RolesDataProvider.getProvider().loadRoleByName(name);
    }

    /**
     * Recolhe a configuração de role para um determinado papel ( role )
     *
     * @param name Nome do papel ( role )
     * @return Devolve os dados da configuração de papel ( role )
     * @throws Exception - Ver método chamado
     */
    public EvoUsrRoleData loadRoleByNamePlain(String name) throws Exception {
        // Calls the provider's loadRoleByNamePlain, not loadRoleByName.
        return RolesDataProvider.getProvider().loadRoleByNamePlain(name);
    }

    /**
     * Recolhe a configuração de papel ( role ) através do ID
     *
     * @param roleID Identificador do papel ( role )
     * @return Devolve os dados da configuração de papel ( role ) ou null
     * @throws Exception - Ver método chamado
     */
    public EvoUsrRoleData loadRoleByID(Integer roleID) throws Exception {
        return RolesDataProvider.getProvider().getRoleById(roleID);
    }

}
