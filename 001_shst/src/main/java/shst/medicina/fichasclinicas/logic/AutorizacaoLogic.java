/*
 * Writes rows of the aut_autorizacao table through one lazily created shared instance. Each method
 * builds a single Insert or Update statement. It runs that statement on the executer shared by the
 * DBManager registered as DEFAULT_DBMANAGER, and looks that executer up again on every call.
 * Cancelling sets deleted_stamp instead of removing the row. Changing the validity always rewrites
 * both dates together.
 */
package shst.medicina.fichasclinicas.logic;

import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Update;

import java.sql.Timestamp;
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
   * The null check and the creation both run under LOCK, so concurrent first callers still end up
   * sharing one instance.
   */
  public static AutorizacaoLogic getInstance () throws Exception {
    synchronized (LOCK) {
      if (instance == null) {
        instance = new AutorizacaoLogic();
      }
    }
    return instance;
  }
  
  /**
   * Rows of aut_autorizacao on the default database (Singleton DEFAULT_DBMANAGER).
   */
  private Executer getExecuter () throws Exception {
    return ((DBManager) Singleton.getInstance ("DEFAULT_DBMANAGER")).getSharedExecuter (this);
  }
  
  public void autorizarAcesso (Integer userId, Integer empresaId, Integer estabelecimentoId, Integer trabalhadorId, Integer fichaId, boolean podeEditar, Date inicioValidade, Date fimValidade) throws Exception {
    // Builds one Insert with eight column assignments and runs it; the method is void, so the
    // caller gets no id for the new row.
    this.getExecuter ().executeQuery (new Insert ("aut_autorizacao", new Assignment[] {
      new Assignment ("user_id", userId),
      new Assignment ("empresa_id", empresaId),
      new Assignment ("estabelecimento_id", estabelecimentoId),
      new Assignment ("trabalhador_id", trabalhadorId),
      new Assignment ("ficha_id", fichaId),
      new Assignment ("pode_editar", podeEditar),
      new Assignment ("inicio_validade", inicioValidade),
      new Assignment ("fim_validade", fimValidade)
    }));
  }

  /**
   * The row stays, marked with its deleted_stamp.
   */
  public void cancelarAutorizacao (Integer autorizacaoId) throws Exception {
    // The stamp is taken from the JVM clock at call time. An id that matches no row leaves the
    // table unchanged.
    this.getExecuter ().executeQuery (new Update ("aut_autorizacao", new Assignment[] {
      new Assignment ("deleted_stamp", new Timestamp (System.currentTimeMillis ()))
    }, new Field ("id").isEqual (autorizacaoId)));
  }
  
  public void alterarValidadeAutorizacao (Integer autorizacaoId, Date inicioValidade, Date fimValidade) throws Exception {
    // Both dates are assigned in the same statement, so a caller changing only one must pass the
    // current value of the other.
    this.getExecuter ().executeQuery (new Update ("aut_autorizacao", new Assignment[] {
      new Assignment ("inicio_validade", inicioValidade),
      new Assignment ("fim_validade", fimValidade)
    }, new Field ("id").isEqual (autorizacaoId)));
  }

}
