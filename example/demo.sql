CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(40), city VARCHAR(40));
INSERT INTO customers VALUES (1, 'Anna Berg', 'Hamburg'), (2, 'Jan Kowalski', 'Berlin'), (3, 'Mia Wolf', 'Munich');
