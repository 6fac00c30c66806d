-- Document templates of the template editor (module.gestortemplates): dados holds the XSL that
-- turns a template's field record into XSL-FO.
CREATE TABLE IF NOT EXISTS templates (
	id serial PRIMARY KEY,
	descricao varchar(255),
	abreviatura varchar(64),
	active boolean DEFAULT true,
	dados text
);
