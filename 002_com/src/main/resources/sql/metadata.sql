-- The description of a database's tables and columns that dbmodel.MetadataCreator fills: one row
-- per table and per column, descriptions left for the user ('' when created).
CREATE TABLE IF NOT EXISTS metadata_tabelas (
	id serial PRIMARY KEY,
	tabela varchar(128) NOT NULL UNIQUE,
	descricao varchar(255) NOT NULL DEFAULT '',
	descricao_longa text NOT NULL DEFAULT '',
	activa char(1) NOT NULL DEFAULT 'y'
);
CREATE TABLE IF NOT EXISTS metadata_colunas (
	id serial PRIMARY KEY,
	tabela_id int NOT NULL REFERENCES metadata_tabelas(id),
	coluna varchar(128) NOT NULL,
	descricao varchar(255) NOT NULL DEFAULT '',
	descricao_longa text NOT NULL DEFAULT '',
	tipo varchar(64),
	dimensao int,
	pk char(1) NOT NULL DEFAULT 'n',
	full_name varchar(257),
	UNIQUE (tabela_id, coluna)
);
