-- The application database (bean defaultProvider): clinical records and access grants.
-- trabalhador_id, empresa_id and estabelecimento_id are ids of the siprp database; user_id of evo_usr_user.
CREATE TABLE IF NOT EXISTS fc_ficha (
	id serial PRIMARY KEY,
	trabalhador_id integer NOT NULL,
	data date NOT NULL,
	deleted_stamp timestamp
);
CREATE TABLE IF NOT EXISTS aut_autorizacao (
	id serial PRIMARY KEY,
	user_id integer NOT NULL,
	empresa_id integer,
	estabelecimento_id integer,
	trabalhador_id integer,
	ficha_id integer REFERENCES fc_ficha (id),
	pode_editar boolean NOT NULL DEFAULT false,
	inicio_validade timestamp,
	fim_validade timestamp,
	deleted_stamp timestamp
);
