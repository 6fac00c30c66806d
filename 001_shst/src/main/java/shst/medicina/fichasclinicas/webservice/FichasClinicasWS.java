/*
 * JAX-WS contract for a three-step lookup: all empresas, then the estabelecimentos of one empresa,
 * then the trabalhadores of one estabelecimento.
 */
package shst.medicina.fichasclinicas.webservice;

import java.util.Collection;

import javax.jws.WebParam;
import javax.jws.WebService;

import shst.medicina.fichasclinicas.beans.shst.EmpresasBeanData;
import shst.medicina.fichasclinicas.beans.shst.EstabelecimentosBeanData;
import shst.medicina.fichasclinicas.beans.shst.TrabalhadoresBeanData;

@WebService
public interface FichasClinicasWS {
  
  Collection<EmpresasBeanData> getAllEmpresas();
  
  /**
   * The WebParam names fix the parameter names that service clients see.
   */
  Collection<EstabelecimentosBeanData> getEstabelecimentosByEmpresa (
    @WebParam(name = "empresaID")
      int empresaID);
  
  Collection<TrabalhadoresBeanData> getTrabalhadoresByEstabelecimento (
    @WebParam(name = "estabelecimentoID")
      int estabelecimentoID);
  
}
