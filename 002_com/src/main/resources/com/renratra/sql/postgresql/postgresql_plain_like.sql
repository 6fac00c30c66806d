CREATE OR REPLACE FUNCTION plain_like(text, text) RETURNS boolean AS $$
	SELECT plain($1) LIKE '%' || plain($2) || '%'
$$ LANGUAGE sql IMMUTABLE;
