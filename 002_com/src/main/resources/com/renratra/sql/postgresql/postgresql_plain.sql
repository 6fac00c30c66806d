CREATE OR REPLACE FUNCTION plain(text) RETURNS text AS $$
	SELECT lower(translate($1,
		'ÁÀÂÃÄáàâãäÉÈÊËéèêëÍÌÎÏíìîïÓÒÔÕÖóòôõöÚÙÛÜúùûüÇçÑñ',
		'AAAAAaaaaaEEEEeeeeIIIIiiiiOOOOOoooooUUUUuuuuCcNn'))
$$ LANGUAGE sql IMMUTABLE;
