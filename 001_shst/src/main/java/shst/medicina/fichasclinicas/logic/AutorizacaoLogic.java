package shst.medicina.fichasclinicas.logic;

import java.util.Date;

/**
 * Singleton class
 * Design Pattern : Singleton - ensures that a class only has one instance and
 * provides a global point of access to it
 */


public class AutorizacaoLogic {
  
  private static AutorizacaoLogic instance = null;
  private final static Object LOCK = new Object();
  
  private AutorizacaoLogic () throws Exception {}
  
  /**
   * Lazily creates the one instance under LOCK, so concurrent first calls never build two. If the
   * constructor throws, instance stays null and the next call tries again.
   */
  public static AutorizacaoLogic getInstance () throws Exception {
    synchronized (LOCK) {
      if (instance == null) {
        instance = new AutorizacaoLogic();
      }
    }
    return instance;
  }
  
  public void autorizarAcesso (Integer userId, Integer empresaId, Integer estabelecimentoId, Integer trabalhadorId, Integer fichaId, boolean podeEditar, Date inicioValidade, Date fimValidade) throws Exception {
  
  }

  public void cancelarAutorizacao (Integer autorizacaoId) throws Exception {
  
  }
  
  public void alterarValidadeAutorizacao (Integer autorizacaoId, Date inicioValidade, Date fimValidade) throws Exception {
  
  }

}
