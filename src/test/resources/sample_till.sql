-- A till's local store with something to send: two paid tickets with lines, options and
-- payments, one cancelled ticket, a day and a month closure, and the till's own values.
-- It empties the local store first, so it can be loaded again.
DELETE FROM till;
DELETE FROM tickets;
DELETE FROM ticket_lines;
DELETE FROM ticket_line_options;
DELETE FROM payments;
DELETE FROM products;
DELETE FROM supplements;
DELETE FROM closures;

INSERT INTO till (keenio_user_id, siret, licence_id) VALUES ('keen-42', '12345678900011', 7);

INSERT INTO products (id, price_buy, category_id, category_name) VALUES
    (1, 2.5, 5, 'Burgers'),
    (2, 1.0, 5, 'Burgers'),
    (3, 0.5, NULL, NULL);
INSERT INTO supplements (id, category_id, category_name) VALUES
    (10, 20, 'Sauces'),
    (11, NULL, NULL);

INSERT INTO tickets (id, type, user_id, user_name, ordered_from, sent_from, discount, label_discount,
                     type_discount, total, real_total, total_order, date_ticket, date_paid, cancelled) VALUES
    ('T1', 'Sur Place', 'u1', 'Alice', 'inside', NULL, 0, NULL, NULL, 12.5, 12.5, 12.5,
     '2026-12-16 12:00:00', '2026-12-16 12:05:00', FALSE),
    ('T2', 'A Emporter', 'u2', 'Bob', 'web', 'web', 1.0, 'Fidelite', 'amount', 6.0, 7.0, 6.0,
     '2026-12-16 13:00:00', '2026-12-16 13:01:00', FALSE),
    ('T3', 'Sur Place', 'u1', 'Alice', 'inside', NULL, 0, NULL, NULL, 9.9, 9.9, 9.9,
     '2026-12-16 14:00:00', '2026-12-16 14:02:00', TRUE);

INSERT INTO ticket_lines (ticket_id, line_no, product_id, name, multiply, price_product, value_product,
                          ht_amount, price_after_discount, tax_rate, tax, menu, value_discount) VALUES
    ('T1', 0, 1, 'Burger', 2, 3.5, 7.0, 6.36, 7.0, 0.1, 0.64, TRUE, 0),
    ('T1', 1, 2, 'Frites', 1, 3.5, 3.5, 3.18, 3.5, 0.1, 0.32, FALSE, 0),
    ('T1', 2, 3, 'Eau', 1, 2.0, 2.0, 1.82, 2.0, 0.1, 0.18, FALSE, 0),
    ('T2', 0, 1, 'Burger', 1, 7.0, 7.0, 5.45, 6.0, 0.1, 0.55, FALSE, 1.0);

INSERT INTO ticket_line_options (ticket_id, line_no, option_id, name, number_option, number_free, price) VALUES
    ('T1', 0, 10, 'Sauce', 3, 1, 3.0),
    ('T1', 0, 11, 'Oignons', 1, 0, 0.5),
    ('T1', 0, 12, 'Inconnue', 1, 0, 1.0);

INSERT INTO payments (ticket_id, name, total) VALUES
    ('T1', 'CB', 10.0),
    ('T1', 'Especes', 2.5),
    ('T2', 'CB', 6.0);

INSERT INTO closures (id, type_periode, periode, timestamp_gdh, cumul, cumul_perpetual, tva10, cb_total,
                      cash_total, tva_10_ht) VALUES
    ('Z-J-20261216', 'J', '2026-12-16', '2026-12-16 23:00:00', 18.5, 1018.5, 1.69, 16.0, 2.5, 16.81),
    ('Z-M-202611', 'M', '2026-11-01', '2026-12-01 00:10:00', 900.0, 1000.0, 81.82, 700.0, 200.0, 818.18);
