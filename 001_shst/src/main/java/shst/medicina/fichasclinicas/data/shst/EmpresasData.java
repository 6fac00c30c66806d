/*
 * Final entity type that inherits everything from Empresas and adds no members.
 */
package shst.medicina.fichasclinicas.data.shst;

import shst.medicina.fichasclinicas.data.shst.inner.Empresas;

public final class EmpresasData extends Empresas {
  
  
  
}
