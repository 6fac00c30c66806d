/*
 * Lists project identifiers; Main passes the name of CNO, through toString, as both PROJECT_NAME
 * and PROJECT to the logger.
 */
package com.renratra.services.clients;

public enum ProjectsEnum1 {
	ANALISE_ACIDENTES_TRABALHO,
	APDP,
	CIM,
	CNO,
	EVOLUTER,
	EVO_SAUDE,
	FISCALPREVE,
	GestorQuestionariosGWT,
	PLANOS_ACTUACAO,
	QUERBIO,
	SIPRP,
	SHST,
	SOCIOS_IDEIA,
	FPE,
	COTY,
	RENRATRA_FARMA,
	CTH_CLIENT_SENDER,
	CTH_CLIENT_PROCESSOR,
	CTH_SERVER,
	APDP_CURSOS_ONLINE,
	OPENEMM_STATISTICS,
	MY_APDP,
	VIA_VERDE,
}
