-- The installed modules the about box (Help > version info) lists: rows with isvalid 1, by component type.
INSERT IGNORE INTO VERSIONS (MODULE, HELPURL, NAME, VER_DISPLAY, isvalid, component_type_id) VALUES
  ('platform', '', 'NMS platform', '5.0', 1, 1),
  ('topo', '', 'Topology', '5.0', 1, 2),
  ('fault', '', 'Fault management', '5.0', 1, 3),
  ('security', '', 'Security management', '5.0', 1, 4);
