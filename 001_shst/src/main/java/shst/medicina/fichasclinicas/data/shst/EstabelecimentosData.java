/*
 * Final entity type that inherits everything from Estabelecimentos and adds no members.
 */
package shst.medicina.fichasclinicas.data.shst;

import shst.medicina.fichasclinicas.data.shst.inner.Estabelecimentos;

public final class EstabelecimentosData extends Estabelecimentos {
  
  
}
