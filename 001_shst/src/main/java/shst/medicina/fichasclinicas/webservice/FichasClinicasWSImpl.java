/*
 * Implements the web service with entities loaded from the provider bean qualified siprpProvider,
 * leaving out rows flagged inactive. Every method follows the same path: build a filter
 * expression, call listLoad with one sort column, then copy just an id and a name property of each
 * entity into a bean through setMapData. An exception is logged, not thrown. The caller then
 * receives whatever was collected before it, which may be an empty or a partial list.
 */
package shst.medicina.fichasclinicas.webservice;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;

import java.util.Collection;
import java.util.LinkedList;

import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import pt.renratra.data.ProviderSpringBean;

import shst.medicina.fichasclinicas.beans.shst.EmpresasBeanData;
import shst.medicina.fichasclinicas.beans.shst.EstabelecimentosBeanData;
import shst.medicina.fichasclinicas.beans.shst.TrabalhadoresBeanData;
import shst.medicina.fichasclinicas.data.shst.EmpresasData;
import shst.medicina.fichasclinicas.data.shst.EstabelecimentosData;
import shst.medicina.fichasclinicas.data.shst.TrabalhadoresData;

@WebService(endpointInterface = "shst.medicina.fichasclinicas.webservice.FichasClinicasWS")
public class FichasClinicasWSImpl implements FichasClinicasWS {
  
  @Autowired(required = true)
  @Qualifier("defaultProvider")
  ProviderSpringBean fichasProvidersBean;
  
  /**
   * Source of all three queries. Because required is true, Spring must supply a bean with this
   * qualifier or the context fails to start.
   */
  @Autowired(required = true)
  @Qualifier("siprpProvider")
  ProviderSpringBean siprpProvidersBean;
  
  
  @Override
  public Collection<EmpresasBeanData> getAllEmpresas () {
    
    Collection<EmpresasBeanData> result = new LinkedList<>();
    
    // Keeps rows whose inactivo is not 'y' and whose data_cancelamento is null.
    Expression dataFilter = new Field("inactivo").isDifferent("y").and(new Field("data_cancelamento").isEqual(null));
    
    try {
      // Ordered by designacao_social.
      Collection<EmpresasData> bdLoad = this.siprpProvidersBean.getENTITY_PROVIDER().listLoad(EmpresasData.class, dataFilter, new String[] {"designacao_social"}, null);
      
      for (EmpresasData bdElem : bdLoad) {
        EmpresasBeanData resultElem = new EmpresasBeanData();
        // Only id and designacao_social reach the client; the entity's other properties are not
        // copied.
        resultElem.setMapData(bdElem.getPropertiesValues(new String[] {"id", "designacao_social"}));
        result.add(resultElem);
      }
    } catch (Exception ex) {
      // A failure inside the loop returns the elements already added rather than reporting an
      // error to the client.
      ErrorLogger.logException(ex);
    }
    
    return result;
  }
  
  @Override
  public Collection<EstabelecimentosBeanData> getEstabelecimentosByEmpresa (int empresaID) {
    Collection<EstabelecimentosBeanData> result = new LinkedList<>();
  
    // Unlike the empresas query, no cancellation date is checked here, only empresa_id and the
    // inactivo flag.
    Expression dataFilter = new Field("empresa_id").isEqual(empresaID).and(new Field("inactivo").isDifferent("y"));
  
    try {
      Collection<EstabelecimentosData> bdLoad = this.siprpProvidersBean.getENTITY_PROVIDER().listLoad(EstabelecimentosData.class, dataFilter, new String[] {"nome"}, null);
      
      for (EstabelecimentosData bdElem : bdLoad) {
        EstabelecimentosBeanData resultElem = new EstabelecimentosBeanData();
        resultElem.setMapData(bdElem.getPropertiesValues(new String[] {"id", "nome"}));
        result.add(resultElem);
      }
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
    }
  
    return result;
  }
  
  @Override
  public Collection<TrabalhadoresBeanData> getTrabalhadoresByEstabelecimento (int estabelecimentoID) {
    Collection<TrabalhadoresBeanData> result = new LinkedList<>();
  
    // Same pattern keyed on estabelecimento_id: results are ordered by nome and reduced to id and
    // nome.
    Expression dataFilter = new Field("estabelecimento_id").isEqual(estabelecimentoID).and(new Field("inactivo").isDifferent("y"));
  
    try {
      Collection<TrabalhadoresData> bdLoad = this.siprpProvidersBean.getENTITY_PROVIDER().listLoad(TrabalhadoresData.class, dataFilter, new String[] {"nome"}, null);
    
      for (TrabalhadoresData bdElem : bdLoad) {
        TrabalhadoresBeanData resultElem = new TrabalhadoresBeanData();
        resultElem.setMapData(bdElem.getPropertiesValues(new String[] {"id", "nome"}));
        result.add(resultElem);
      }
    } catch (Exception ex) {
      ErrorLogger.logException(ex);
    }
  
    return result;
  }
  
}
