/*
 * Loads FcFichaData entities for one trabalhador id through the object provider registered as
 * DEFAULT_OBJECT_PROVIDER. A single instance is created lazily under LOCK. Its constructor also
 * takes a shared executer from the DBManager registered as DEFAULT_DBMANAGER.
 */
package shst.medicina.fichasclinicas.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Field;

import java.util.List;

import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaData;

public class FichasClinicasDataProvider {
  
  private static FichasClinicasDataProvider instance = null;
  private final static Object LOCK = new Object();
  
  /**
   * Looked up when the instance is built; the raw cast lets the registry's untyped object be
   * assigned to the generic field.
   */
  private final ProviderInterface <Persistent <?>, Exception> ENTITY_PROVIDER = (ProviderInterface) Singleton.getInstance ("DEFAULT_OBJECT_PROVIDER");

  private final Executer EXECUTER;
  
  private FichasClinicasDataProvider () throws Exception {
    DBManager dbm = (DBManager) Singleton.getInstance ("DEFAULT_DBMANAGER");
    this.EXECUTER = dbm.getSharedExecuter(this);
  }
  
  public static FichasClinicasDataProvider getInstance () throws Exception {
    synchronized (LOCK) {
      if (instance == null) {
        instance = new FichasClinicasDataProvider();
      }
    }
    return instance;
  }
  
  /**
   * Returns only rows whose deleted_stamp is null, ordered by fc_ficha.data.
   */
  public List<FcFichaData> getAllFichasByTrabalhadorId (Integer trabalhadorId) throws Exception {
    return this.ENTITY_PROVIDER.listLoad(FcFichaData.class, new Field("fc_ficha.trabalhador_id").isEqual(trabalhadorId).and(new Field("fc_ficha.deleted_stamp").isEqual(null)), new String[] {"fc_ficha.data"}, null);
  }

}
