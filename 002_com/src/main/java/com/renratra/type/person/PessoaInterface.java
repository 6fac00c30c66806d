/*
 * Declares the contract for a person record: name, identity documents, address parts, contacts,
 * birth date, birthplace, nationality id, sex and profession, plus a save that may throw any
 * Exception. The id has only a getter, so implementations decide how it is assigned. The landline
 * is held as a String, while the mobile number is an Integer.
 */
package com.renratra.type.person;

import java.util.Date;

public interface PessoaInterface
	{
		public Integer getId();

		public void setNome(String nome);

		public String getNome();

		public void setDocumentosIdentificacao(PessoaDocumentoInterface[] documentosIdentificacao);
		
		public PessoaDocumentoInterface[] getDocumentosIdentificacao();

		public void setMorada(String morada);

		public String getMorada();

		public void setCidade(String cidade);

		public String getCidade();

		public void setLocalidade(String localidade);

		public String getLocalidade();

		public void setCodigoPostal(String codigoPostal);

		public String getCodigoPostal();

		public void setEmail(String email);

		public String getEmail();

		public void setTelefone(String telefone);

		public String getTelefone();

		public void setTelemovel(Integer telemovel);

		public Integer getTelemovel();

		public void setDataNascimento(Date dataNascimento);

		public Date getDataNascimento();

		public void setNaturalidade(String naturalidade);

		public String getNaturalidade();

		/**
		 * Holds the nationality by numeric id, not by name; the name must be resolved somewhere
		 * else.
		 */
		public void setNacionalidadeId(Integer nacionalidadeId);

		public Integer getNacionalidadeId();

		public void setSexo(String sexo);

		public String getSexo();

		public void setProfissao(String profissao);

		public String getProfissao();

		public void save() throws Exception;
	}
