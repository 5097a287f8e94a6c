-- The first administrator (password: admin); no endpoint sets a role.
INSERT INTO users (tenant_id, first_name, last_name, password, username, role)
VALUES (1, 'Admin', 'Admin', '$2a$10$Cp9/kOVctSESw4Q9Va9zDOu.RifZjB5.ksFCGRmBD.BhHR2BnTMey', 'admin', 'ADMIN');
