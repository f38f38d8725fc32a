-- Tables of metrics-dm and the materialized views its queries read; run at every start
-- (spring.sql.init.mode: always), before Hibernate, so every statement keeps what exists.
CREATE TABLE IF NOT EXISTS metric_event (
    metric varchar(255) NOT NULL,
    id uuid NOT NULL,
    resource_id varchar(255) NOT NULL,
    event_author varchar(255),
    event_time timestamp(6) with time zone NOT NULL,
    creation_time timestamp(6) with time zone,
    PRIMARY KEY (metric, id)
);

CREATE TABLE IF NOT EXISTS metric_event_beneficiary (
    metric varchar(255) NOT NULL,
    event_id uuid NOT NULL,
    user_ref varchar(255) NOT NULL,
    PRIMARY KEY (metric, event_id, user_ref)
);

-- An unfavourite takes back the interest of a favourite.
CREATE TABLE IF NOT EXISTS metric_interest_weight (
    metric varchar(255) PRIMARY KEY,
    weight double precision
);
INSERT INTO metric_interest_weight (metric, weight) VALUES
    ('CATALOG_ITEM_DOWNLOAD', 3), ('CATALOG_ITEM_VIEW', 1), ('CATALOG_ITEM_FAVOURITE', 2),
    ('CATALOG_ITEM_COMMENT', 2), ('CATALOG_ITEM_UNFAVOURITE', -2)
ON CONFLICT (metric) DO NOTHING;

-- Each view has a unique index, which REFRESH MATERIALIZED VIEW CONCURRENTLY needs. Days are UTC days.
CREATE MATERIALIZED VIEW IF NOT EXISTS metric_event_daily_counts AS
    SELECT resource_id, CAST(event_time AT TIME ZONE 'UTC' AS date) AS event_day, metric, COUNT(*) AS events_count
    FROM metric_event
    GROUP BY resource_id, CAST(event_time AT TIME ZONE 'UTC' AS date), metric;
CREATE UNIQUE INDEX IF NOT EXISTS metric_event_daily_counts_key ON metric_event_daily_counts (resource_id, event_day, metric);

CREATE MATERIALIZED VIEW IF NOT EXISTS beneficiary_metric_event_daily_counts AS
    SELECT b.user_ref, CAST(e.event_time AT TIME ZONE 'UTC' AS date) AS event_day, e.metric, COUNT(*) AS events_count
    FROM metric_event_beneficiary b JOIN metric_event e ON e.metric = b.metric AND e.id = b.event_id
    GROUP BY b.user_ref, CAST(e.event_time AT TIME ZONE 'UTC' AS date), e.metric;
CREATE UNIQUE INDEX IF NOT EXISTS beneficiary_metric_event_daily_counts_key ON beneficiary_metric_event_daily_counts (user_ref, event_day, metric);

CREATE MATERIALIZED VIEW IF NOT EXISTS beneficiary_metric_interest AS
    SELECT d.user_ref, d.metric, SUM(d.events_count) * w.weight AS interest
    FROM beneficiary_metric_event_daily_counts d JOIN metric_interest_weight w ON w.metric = d.metric
    GROUP BY d.user_ref, d.metric, w.weight;
CREATE UNIQUE INDEX IF NOT EXISTS beneficiary_metric_interest_key ON beneficiary_metric_interest (user_ref, metric);

CREATE MATERIALIZED VIEW IF NOT EXISTS beneficiary_interest AS
    SELECT user_ref, SUM(interest) AS interest
    FROM beneficiary_metric_interest
    GROUP BY user_ref;
CREATE UNIQUE INDEX IF NOT EXISTS beneficiary_interest_key ON beneficiary_interest (user_ref);
