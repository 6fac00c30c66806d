/*
 * Lazily creates one shared instance under LOCK; it also declares a provider field marked for
 * Spring autowiring with required set to true.
 */
package shst.medicina.fichasclinicas.provider;

import org.springframework.beans.factory.annotation.Autowired;

import pt.renratra.data.ProviderSpringBean;

public class AutorizacaoDataProvider {

  @Autowired(required = true)
  private ProviderSpringBean provider;

  private static AutorizacaoDataProvider instance = null;
  private final static Object LOCK = new Object();

  private AutorizacaoDataProvider () throws Exception {}

  /**
   * The first caller creates the instance inside the lock; later callers get the same object.
   */
  public static AutorizacaoDataProvider getInstance () throws Exception {
    synchronized (LOCK) {
      if (instance == null) {
        instance = new AutorizacaoDataProvider();
      }
    }
    return instance;
  }



}
