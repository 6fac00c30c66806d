-- The siprp database (bean siprpProvider): what FichasClinicasWS reads.
CREATE TABLE IF NOT EXISTS empresas (
	id serial PRIMARY KEY,
	designacao_social varchar(255) NOT NULL,
	inactivo char(1) NOT NULL DEFAULT 'n',
	data_cancelamento date
);
CREATE TABLE IF NOT EXISTS estabelecimentos (
	id serial PRIMARY KEY,
	nome varchar(255) NOT NULL,
	empresa_id integer NOT NULL REFERENCES empresas (id),
	inactivo char(1) NOT NULL DEFAULT 'n'
);
CREATE TABLE IF NOT EXISTS trabalhadores (
	id serial PRIMARY KEY,
	nome varchar(255) NOT NULL,
	estabelecimento_id integer NOT NULL REFERENCES estabelecimentos (id),
	inactivo char(1) NOT NULL DEFAULT 'n'
);
