-- Countries and their nationalities, read by CountryProvider (swing.component.paises);
-- a country with no nationality keeps ''.
CREATE TABLE IF NOT EXISTS paises (
	id serial PRIMARY KEY,
	descricao varchar(128) NOT NULL,
	nacionalidade varchar(128) NOT NULL DEFAULT ''
);
