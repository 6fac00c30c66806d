-- The BeanShell scripts that beanshell.Beanshell saves and loads (beanshell.data.ScriptsData).
CREATE TABLE IF NOT EXISTS scripts (
	id serial PRIMARY KEY,
	nome varchar(255),
	descricao varchar(255),
	script text
);
