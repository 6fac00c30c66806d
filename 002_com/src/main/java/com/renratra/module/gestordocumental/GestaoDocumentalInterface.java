package com.renratra.module.gestordocumental;

/**
 * What a document manager offers; GestaoDocumentalInterfaceExtend adds bulk export and delete.
 */
public interface GestaoDocumentalInterface {
}
