/*
 * Final entity type that inherits everything from Trabalhadores and adds no members.
 */
package shst.medicina.fichasclinicas.data.shst;

import shst.medicina.fichasclinicas.data.shst.inner.Trabalhadores;

public final class TrabalhadoresData extends Trabalhadores {
  
  
}
