package shst.medicina.fichasclinicas.logic;

/**
 * Singleton class
 * Design Pattern : Singleton - ensures that a class only has one instance and
 * provides a global point of access to it
 */


public class FichasClinicasLogic {
  
  private static FichasClinicasLogic instance = null;
  private final static Object LOCK = new Object();
  
  private FichasClinicasLogic () throws Exception {}
  
  /**
   * Same lazy, LOCK-guarded creation as the other singletons; a failed construction leaves
   * instance null, so a later call retries.
   */
  public static FichasClinicasLogic getInstance () throws Exception {
    synchronized (LOCK) {
      if (instance == null) {
        instance = new FichasClinicasLogic();
      }
    }
    return instance;
  }
  
}
