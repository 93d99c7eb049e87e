-- The till's local store (MariaDB), as far as the back end reads it. Amounts are stored as the
-- till computed them. The *_synchronized flags turn TRUE once the row has reached PostgreSQL.

-- The till's own values: one row.
CREATE TABLE IF NOT EXISTS till (
    keenio_user_id VARCHAR(255),
    siret VARCHAR(255),
    licence_id BIGINT
);

-- Paid tickets (cancelled = FALSE) and cancelled ones (cancelled = TRUE).
CREATE TABLE IF NOT EXISTS tickets (
    id VARCHAR(255) NOT NULL PRIMARY KEY,
    type VARCHAR(255),
    user_id VARCHAR(255),
    user_name VARCHAR(255),
    ordered_from VARCHAR(255),
    sent_from VARCHAR(255),
    discount DOUBLE,
    label_discount VARCHAR(255),
    type_discount VARCHAR(255),
    total DOUBLE,
    real_total DOUBLE,
    total_order DOUBLE,
    date_ticket DATETIME,
    date_paid DATETIME,
    cancelled BOOLEAN NOT NULL DEFAULT FALSE,
    postgre_synchronized BOOLEAN NOT NULL DEFAULT FALSE,
    cancel_synchronized BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS ticket_lines (
    ticket_id VARCHAR(255) NOT NULL,
    line_no INT NOT NULL,
    product_id INT,
    name VARCHAR(255),
    multiply DOUBLE,
    price_product DOUBLE,
    value_product DOUBLE,
    ht_amount DOUBLE,
    price_after_discount DOUBLE,
    tax_rate DOUBLE,
    tax DOUBLE,
    menu BOOLEAN NOT NULL DEFAULT FALSE,
    value_discount DOUBLE,
    label_discount VARCHAR(255),
    type_discount VARCHAR(255),
    PRIMARY KEY (ticket_id, line_no)
);

-- The options (supplements) chosen on a ticket line.
CREATE TABLE IF NOT EXISTS ticket_line_options (
    ticket_id VARCHAR(255) NOT NULL,
    line_no INT NOT NULL,
    option_id INT,
    name VARCHAR(255),
    number_option INT,
    number_free INT,
    price DOUBLE
);

CREATE TABLE IF NOT EXISTS payments (
    ticket_id VARCHAR(255) NOT NULL,
    name VARCHAR(255),
    total DOUBLE
);

CREATE TABLE IF NOT EXISTS products (
    id INT NOT NULL PRIMARY KEY,
    price_buy DOUBLE,
    category_id INT,
    category_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS supplements (
    id INT NOT NULL PRIMARY KEY,
    category_id INT,
    category_name VARCHAR(255)
);

-- Z closures: type_periode is J for a day, M for a month; periode is the period's first day.
CREATE TABLE IF NOT EXISTS closures (
    id VARCHAR(255) NOT NULL PRIMARY KEY,
    type_periode VARCHAR(8) NOT NULL,
    periode DATE NOT NULL,
    timestamp_gdh DATETIME NOT NULL,
    cumul DOUBLE NOT NULL DEFAULT 0,
    cumul_perpetual DOUBLE NOT NULL DEFAULT 0,
    tva0 DOUBLE NOT NULL DEFAULT 0,
    tva5 DOUBLE NOT NULL DEFAULT 0,
    tva10 DOUBLE NOT NULL DEFAULT 0,
    tva20 DOUBLE NOT NULL DEFAULT 0,
    tva_7_7 DOUBLE NOT NULL DEFAULT 0,
    tva_2_5 DOUBLE NOT NULL DEFAULT 0,
    tva_2_1 DOUBLE NOT NULL DEFAULT 0,
    tva_8_5 DOUBLE NOT NULL DEFAULT 0,
    cash_total DOUBLE NOT NULL DEFAULT 0,
    cb_total DOUBLE NOT NULL DEFAULT 0,
    tr_total DOUBLE NOT NULL DEFAULT 0,
    debit_total DOUBLE NOT NULL DEFAULT 0,
    credit_employee_total DOUBLE NOT NULL DEFAULT 0,
    loyalty_card DOUBLE NOT NULL DEFAULT 0,
    cashdro_total DOUBLE NOT NULL DEFAULT 0,
    virement_total DOUBLE NOT NULL DEFAULT 0,
    cheque_total DOUBLE NOT NULL DEFAULT 0,
    avoir_encaisse_total DOUBLE NOT NULL DEFAULT 0,
    avoir_decaisse_total DOUBLE NOT NULL DEFAULT 0,
    tva_5_5_ht DOUBLE NOT NULL DEFAULT 0,
    tva_10_ht DOUBLE NOT NULL DEFAULT 0,
    tva_20_ht DOUBLE NOT NULL DEFAULT 0,
    tva_7_7_ht DOUBLE NOT NULL DEFAULT 0,
    tva_2_5_ht DOUBLE NOT NULL DEFAULT 0,
    tva_2_1_ht DOUBLE NOT NULL DEFAULT 0,
    tva_8_5_ht DOUBLE NOT NULL DEFAULT 0,
    twint_total DOUBLE NOT NULL DEFAULT 0,
    is_synchronized BOOLEAN NOT NULL DEFAULT FALSE
);
