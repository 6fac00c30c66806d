package com.renratra.type.person;

/**
 * Contract for an identification document of a person.
 */
public interface PessoaDocumentoInterface
	{
	}
