-- The read-receipt INSERTs of MessageReadReceiptRepository leave the id to the database.
ALTER TABLE message_read_receipts ALTER COLUMN id SET DEFAULT gen_random_uuid();
