-- Sample data for trying and testing the program (stand-in for a user's database).
-- @RUN@ is replaced by scripts/servicios.sh with the run folder, where the branches keep their
-- XML, PDF, CFDi and plantilla folders.

INSERT INTO Empresas (id_Empresa, Rfc, RazonSocial, PuertoApp) VALUES
    (1, 'EKU9003173C9', 'ESCUELA KEMPER URGATE', '8585'),
    (2, 'CNO1001015X2', 'COMERCIALIZADORA DEL NORTE', '8585');

INSERT INTO Sucursales (id_Sucursal, id_Empresa, nombre, PAC, Servicio, AdminPassword, Carpeta, Plantillas,
        Remitente, Contrasena, Smtp, Puerto, Cifrado, ConfirmacionRecibido, Asunto, Mensaje, PuertoApp) VALUES
    (1, 1, 'Matriz', 'FEL', 'Facturador', 'matriz123', '@RUN@/cfdi/matriz', '@RUN@/plantillas',
        'matriz@kemper.example', '', '127.0.0.1', 3025, 'NINGUNO', 0, 'Comprobantes fiscales de Escuela Kemper',
        'Le enviamos sus comprobantes fiscales digitales.', '8585'),
    (2, 1, 'Norte', 'PROD', 'Timbrador', 'norte123', '@RUN@/cfdi/norte', '@RUN@/plantillas',
        'norte@kemper.example', '', '127.0.0.1', 3025, 'NINGUNO', 1, 'Comprobantes de Kemper Norte',
        'Adjuntamos sus comprobantes.', '8585'),
    (3, 2, 'Monterrey', 'FEL', 'Facturador', 'mty123', '@RUN@/cfdi/monterrey', '@RUN@/plantillas',
        'facturas@norte.example', '', '127.0.0.1', 3025, 'NINGUNO', 0, 'Facturas de Comercializadora del Norte',
        'Gracias por su compra.', '8585');

INSERT INTO CredencialesPAC (id_Sucursal, PAC, Contrato, Cuenta, Contrasena) VALUES
    (1, 'FEL', 'FEL-0001', 'kemper-matriz', 'pac-matriz'),
    (2, 'PROD', 'PROD-0002', 'kemper-norte', 'pac-norte'),
    (3, 'FEL', 'FEL-0003', 'norte-mty', 'pac-mty');

-- Clients 2 and 3 share the Clave C002 in company 1: the start merges 2 into 3. Client 6 has the
-- same Clave in company 2 and stays.
INSERT INTO Clientes (id_Cliente, Clave, id_Empresa, Contacto, Telefono, Email, Rfc, RazonSocial, Pais,
        Domicilio1, Domicilio2, Domicilio3) VALUES
    (1, 'C001', 1, 'Ana López', '5550001', 'ana@cliente.example', 'LOAA800101AB1', 'ANA LOPEZ ARIAS', 'MEX', 'Reforma 10', 'Centro', 'CDMX'),
    (2, 'C002', 1, 'Bruno Díaz', '5550002', 'bruno.anterior@cliente.example', 'DIBR750505CD2', 'BRUNO DIAZ RAMOS', 'MEX', 'Juárez 5', 'Centro', 'CDMX'),
    (3, 'C002', 1, 'Bruno Díaz', '5550003', 'bruno@cliente.example', 'DIBR750505CD2', 'BRUNO DIAZ RAMOS', 'MEX', 'Juárez 7', 'Centro', 'CDMX'),
    (4, 'E001', 1, 'Juan Gómez', '5550004', 'juan@empleado.example', 'GOMJ900202EF3', 'JUAN GOMEZ MORA', 'MEX', 'Hidalgo 3', 'Norte', 'CDMX'),
    (5, 'E002', 1, 'Laura Pérez', '5550005', 'laura@empleado.example', 'PESL920303GH4', 'LAURA PEREZ SOTO', 'MEX', 'Morelos 8', 'Sur', 'CDMX'),
    (6, 'C002', 2, 'Compras', '8180006', 'compras@golfo.example', 'DGO050505IJ5', 'DISTRIBUIDORA DEL GOLFO', 'MEX', 'Constitución 1', 'Centro', 'Monterrey'),
    (7, 'N002', 2, 'Mostrador', '8180007', '', 'FPA060606KL6', 'FERRETERIA LA PAZ', 'MEX', 'Madero 2', 'Centro', 'Monterrey');

INSERT INTO Documentos (id_Documento, id_Empresa, id_Sucursal, id_Cliente, TipoComprobante, Estatus, UUID, FechaEmision,
        SerieL, FolioL, Serie, Folio, Subtotal, Descuento, TotalRetenidos, TotalTrasladados, Total, PAC) VALUES
    (1, 1, 1, 1, 'I', 1, '6128396F-C09B-4EC6-8699-43C5F7E3B230', '2024-01-15 10:00:00', 'A', 1, 'F', 101, 1000.00, 0.00, 0.00, 160.00, 1160.00, 'FEL'),
    (2, 1, 1, 2, 'I', 1, '7A1D3C55-2B4E-4F60-9E8A-1C2D3E4F5A02', '2024-02-10 11:30:00', 'A', 2, 'F', 102, 2000.00, 100.00, 0.00, 304.00, 2204.00, 'FEL'),
    (3, 1, 1, 1, 'E', 1, '8B2E4D66-3C5F-4071-8F9B-2D3E4F5A6B03', '2024-02-20 09:15:00', 'NC', 1, 'NC', 1, 500.00, 0.00, 0.00, 80.00, 580.00, 'FEL'),
    (4, 1, 1, 1, 'I', 0, '9C3F5E77-4D60-4182-9A0C-3E4F5A6B7C04', '2024-03-05 16:45:00', 'A', 3, 'F', 103, 300.00, 0.00, 0.00, 48.00, 348.00, 'FEL'),
    (5, 1, 1, 3, 'I', 1, 'AD406F88-5E71-4293-8B1D-4F5A6B7C8D05', '2024-03-18 12:00:00', 'A', 10, 'F', 110, 1500.00, 0.00, 150.00, 240.00, 1590.00, 'FEL'),
    (6, 1, 1, 2, 'T', 1, 'BE517099-6F82-43A4-9C2E-5A6B7C8D9E06', '2024-04-01 08:00:00', 'A', 11, 'F', 111, 0.00, 0.00, 0.00, 0.00, 0.00, 'FEL'),
    (7, 1, 2, 2, 'I', 1, 'CF6281AA-7093-44B5-8D3F-6B7C8D9E0F07', '2024-03-25 13:20:00', 'B', 1, 'FN', 1, 800.00, 0.00, 0.00, 128.00, 928.00, 'PROD'),
    (8, 1, 2, 1, 'I', 1, 'D07392BB-81A4-45C6-9E40-7C8D9E0F1A08', '2024-04-10 17:05:00', 'B', 2, NULL, 2, 1200.00, 0.00, 0.00, 192.00, 1392.00, 'PROD'),
    (9, 1, 1, 4, 'N', 1, 'E184A3CC-92B5-46D7-8F51-8D9E0F1A2B09', '2024-01-31 18:00:00', 'N', 1, 'N', 1, 10000.00, 1500.00, 0.00, 0.00, 8500.00, 'FEL'),
    (10, 1, 1, 5, 'N', 1, 'F295B4DD-A3C6-47E8-9062-9E0F1A2B3C10', '2024-01-31 18:05:00', 'N', 2, 'N', 2, 8500.00, 1200.00, 0.00, 0.00, 7300.00, 'FEL'),
    (11, 1, 1, 4, 'N', 0, '03A6C5EE-B4D7-48F9-8173-0F1A2B3C4D11', '2024-02-15 18:00:00', 'N', 3, 'N', 3, 10000.00, 1500.00, 0.00, 0.00, 8500.00, 'FEL'),
    (12, 1, 1, 4, 'N', 1, '14B7D6FF-C5E8-490A-9284-1A2B3C4D5E12', '2024-02-29 18:00:00', 'N', 4, 'N', 4, 10250.00, 1500.00, 0.00, 0.00, 8750.00, 'FEL'),
    (13, 1, 1, 1, 'P', 1, '25C8E700-D6F9-4A1B-83A5-2B3C4D5E6F13', '2024-02-01 10:00:00', 'P', 1, 'P', 1, 0.00, 0.00, 0.00, 0.00, 0.00, 'FEL'),
    (14, 1, 1, 2, 'P', 1, '36D9F811-E70A-4B2C-94B6-3C4D5E6F7A14', '2024-03-01 10:00:00', 'P', 2, 'P', 2, 0.00, 0.00, 0.00, 0.00, 0.00, 'FEL'),
    (15, 1, 1, 1, 'P', 0, '47EA0922-F81B-4C3D-85C7-4D5E6F7A8B15', '2024-03-10 10:00:00', 'P', 3, 'P', 3, 0.00, 0.00, 0.00, 0.00, 0.00, 'FEL'),
    (16, 2, 3, 6, 'I', 1, '58FB1A33-092C-4D4E-96D8-5E6F7A8B9C16', '2024-02-14 09:30:00', 'M', 1, 'M', 1, 5000.00, 0.00, 0.00, 800.00, 5800.00, 'FEL'),
    (17, 2, 3, 6, 'E', 1, '690C2B44-1A3D-4E5F-87E9-6F7A8B9C0D17', '2024-03-01 09:30:00', 'M', 2, 'M', 2, 1000.00, 0.00, 0.00, 160.00, 1160.00, 'FEL'),
    (18, 2, 3, 7, 'I', 1, '7A1D3C55-2B4E-4F60-98FA-7A8B9C0D1E18', '2024-03-20 15:00:00', 'M', 3, 'M', 3, 2500.00, 0.00, 0.00, 400.00, 2900.00, 'PROD'),
    (19, 1, 1, 1, 'I', 1, '8B2E4D66-3C5F-4071-890B-8B9C0D1E2F19', '2024-05-02 10:00:00', 'A', 12, 'F', 112, 100.00, 0.00, 0.00, 16.00, 116.00, 'FEL'),
    (20, 1, 2, 5, 'N', 1, '9C3F5E77-4D60-4182-8A1C-9C0D1E2F3A20', '2024-03-15 18:00:00', 'NN', 1, 'NN', 1, 5000.00, 500.00, 0.00, 0.00, 4500.00, 'PROD'),
    (21, 2, 3, 6, 'P', 1, 'AD406F88-5E71-4293-9B2D-0D1E2F3A4B21', '2024-03-05 10:00:00', 'MP', 1, 'MP', 1, 0.00, 0.00, 0.00, 0.00, 0.00, 'FEL');

INSERT INTO Nominas (id_Documento, tipoNomina, FechaInicial, FechaFinal, FechaPago, TotalPercepciones, TotalDeducciones, TotalOtrosPagos) VALUES
    (9, 'O', '2024-01-16', '2024-01-31', '2024-01-31', 10000.00, 1500.00, 0.00),
    (10, 'O', '2024-01-16', '2024-01-31', '2024-01-31', 8000.00, 1200.00, 500.00),
    (11, 'E', '2024-02-01', '2024-02-15', '2024-02-15', 10000.00, 1500.00, 0.00),
    (12, 'O', '2024-02-16', '2024-02-29', '2024-02-29', 10000.00, 1500.00, 250.00),
    (20, 'E', '2024-03-01', '2024-03-15', '2024-03-15', 5000.00, 500.00, 0.00);

INSERT INTO Pagos (id_Documento, FechaPago, Monto, NumOperacion, CuentaEmisora, CuentaReceptora) VALUES
    (13, '2024-01-31 12:00:00', 1160.00, 'OP-001', '012180001234567891', '021180009876543210'),
    (14, '2024-02-28 12:00:00', 2204.00, 'OP-002', '014180001111222233', '021180009876543210'),
    (15, '2024-03-09 12:00:00', 348.00, 'OP-003', '012180001234567891', '021180009876543210'),
    (21, '2024-03-04 12:00:00', 5800.00, 'OP-101', '072580001234509876', '014580005678901234');

-- A CFDi 4.0 XML of each document, made from its own row; document 19 has none.
INSERT INTO CFDi (id_Documento, CFDi)
SELECT d.id_Documento, CONCAT(
    '<?xml version="1.0" encoding="UTF-8"?>\n',
    '<cfdi:Comprobante xmlns:cfdi="http://www.sat.gob.mx/cfd/4" xmlns:tfd="http://www.sat.gob.mx/TimbreFiscalDigital"',
    ' Version="4.0" Serie="', IFNULL(d.Serie, ''), '" Folio="', d.Folio, '" Fecha="', DATE_FORMAT(d.FechaEmision, '%Y-%m-%dT%H:%i:%s'), '"',
    ' SubTotal="', d.Subtotal, '"', IF(d.Descuento > 0, CONCAT(' Descuento="', d.Descuento, '"'), ''),
    ' Moneda="', IF(d.TipoComprobante = 'P', 'XXX', 'MXN'), '" Total="', d.Total, '" TipoDeComprobante="', d.TipoComprobante, '"',
    ' Exportacion="01" LugarExpedicion="06000">\n',
    '  <cfdi:Emisor Rfc="', e.Rfc, '" Nombre="', e.RazonSocial, '" RegimenFiscal="601"/>\n',
    '  <cfdi:Receptor Rfc="', c.Rfc, '" Nombre="', c.RazonSocial, '" UsoCFDI="', CASE d.TipoComprobante WHEN 'N' THEN 'CN01' WHEN 'P' THEN 'CP01' ELSE 'G03' END, '"/>\n',
    '  <cfdi:Conceptos>\n    <cfdi:Concepto Cantidad="1" Descripcion="',
    CASE d.TipoComprobante WHEN 'I' THEN 'Servicios de enseñanza' WHEN 'E' THEN 'Devolución' WHEN 'T' THEN 'Traslado de material'
        WHEN 'N' THEN 'Pago de nómina' ELSE 'Pago' END,
    '" ValorUnitario="', d.Subtotal, '" Importe="', d.Subtotal, '"/>\n  </cfdi:Conceptos>\n',
    IF(d.TotalTrasladados > 0 OR d.TotalRetenidos > 0, CONCAT('  <cfdi:Impuestos TotalImpuestosTrasladados="', d.TotalTrasladados, '"',
        IF(d.TotalRetenidos > 0, CONCAT(' TotalImpuestosRetenidos="', d.TotalRetenidos, '"'), ''), '/>\n'), ''),
    '  <cfdi:Complemento>\n    <tfd:TimbreFiscalDigital Version="1.1" UUID="', d.UUID, '" FechaTimbrado="',
    DATE_FORMAT(d.FechaEmision + INTERVAL 1 MINUTE, '%Y-%m-%dT%H:%i:%s'), '"/>\n  </cfdi:Complemento>\n</cfdi:Comprobante>\n')
FROM Documentos d
INNER JOIN Empresas e ON e.id_Empresa = d.id_Empresa
INNER JOIN Clientes c ON c.id_Cliente = d.id_Cliente
WHERE d.id_Documento <> 19;

-- The acuse of the document cancelled before.
INSERT INTO Acuses (id_Documento, UUID, Acuse) VALUES
    (4, '9C3F5E77-4D60-4182-9A0C-3E4F5A6B7C04', CONCAT('<?xml version="1.0" encoding="UTF-8"?>\n',
        '<Acuse Fecha="2024-03-06T10:00:00" RfcEmisor="EKU9003173C9" PAC="FEL" Cuenta="kemper-matriz">\n',
        '  <Folios UUID="9C3F5E77-4D60-4182-9A0C-3E4F5A6B7C04" RfcReceptor="LOAA800101AB1" Total="348.00" Motivo="02" EstatusUUID="201"/>\n',
        '</Acuse>\n'));
