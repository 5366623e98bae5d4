-- Schema of the CFDi database (MariaDB, run with lower_case_table_names=1: the program names
-- tables in more than one case). Tables and columns that the program and the cfdicore
-- replacement read and write.

CREATE TABLE Empresas (
    id_Empresa INT AUTO_INCREMENT PRIMARY KEY,
    Rfc VARCHAR(13) NOT NULL,
    RazonSocial VARCHAR(255) NOT NULL,
    PuertoApp VARCHAR(100)
);

CREATE TABLE Sucursales (
    id_Sucursal INT AUTO_INCREMENT PRIMARY KEY,
    id_Empresa INT NOT NULL,
    nombre VARCHAR(100) NOT NULL,
    PAC VARCHAR(10),
    Servicio VARCHAR(20),
    AdminPassword VARCHAR(100),
    Carpeta VARCHAR(500),
    Plantillas VARCHAR(500),
    Remitente VARCHAR(255),
    Contrasena VARCHAR(255),
    Smtp VARCHAR(255),
    Puerto INT,
    Cifrado VARCHAR(10),
    ConfirmacionRecibido BOOLEAN NOT NULL DEFAULT 0,
    Asunto VARCHAR(255),
    Mensaje TEXT,
    PuertoApp VARCHAR(100),
    FOREIGN KEY (id_Empresa) REFERENCES Empresas (id_Empresa)
);

CREATE TABLE CredencialesPAC (
    id_Sucursal INT NOT NULL,
    PAC VARCHAR(10) NOT NULL,
    Contrato VARCHAR(100),
    Cuenta VARCHAR(100),
    Contrasena VARCHAR(100),
    PRIMARY KEY (id_Sucursal, PAC),
    FOREIGN KEY (id_Sucursal) REFERENCES Sucursales (id_Sucursal)
);

CREATE TABLE Clientes (
    id_Cliente INT AUTO_INCREMENT PRIMARY KEY,
    Clave VARCHAR(50),
    id_Empresa INT NOT NULL,
    Contacto VARCHAR(255),
    Telefono VARCHAR(50),
    Email VARCHAR(255),
    Rfc VARCHAR(13),
    RazonSocial VARCHAR(255),
    Pais VARCHAR(3),
    Domicilio1 VARCHAR(255),
    Domicilio2 VARCHAR(255),
    Domicilio3 VARCHAR(255),
    FOREIGN KEY (id_Empresa) REFERENCES Empresas (id_Empresa)
);

CREATE TABLE Documentos (
    id_Documento INT AUTO_INCREMENT PRIMARY KEY,
    id_Empresa INT NOT NULL,
    id_Sucursal INT NOT NULL,
    id_Cliente INT NOT NULL,
    TipoComprobante CHAR(1) NOT NULL,
    Estatus BOOLEAN NOT NULL DEFAULT 1,
    UUID CHAR(36),
    FechaEmision DATETIME NOT NULL,
    SerieL VARCHAR(25),
    FolioL INT,
    Serie VARCHAR(25),
    Folio INT,
    Subtotal DECIMAL(18, 2),
    Descuento DECIMAL(18, 2),
    TotalRetenidos DECIMAL(18, 2),
    TotalTrasladados DECIMAL(18, 2),
    Total DECIMAL(18, 2),
    PAC VARCHAR(10),
    FOREIGN KEY (id_Empresa) REFERENCES Empresas (id_Empresa),
    FOREIGN KEY (id_Sucursal) REFERENCES Sucursales (id_Sucursal),
    FOREIGN KEY (id_Cliente) REFERENCES Clientes (id_Cliente)
);

CREATE TABLE Nominas (
    id_Documento INT PRIMARY KEY,
    tipoNomina CHAR(1),
    FechaInicial DATE,
    FechaFinal DATE,
    FechaPago DATE,
    TotalPercepciones DECIMAL(18, 2),
    TotalDeducciones DECIMAL(18, 2),
    TotalOtrosPagos DECIMAL(18, 2),
    FOREIGN KEY (id_Documento) REFERENCES Documentos (id_Documento)
);

CREATE TABLE Pagos (
    id_Pago INT AUTO_INCREMENT PRIMARY KEY,
    id_Documento INT NOT NULL,
    FechaPago DATETIME,
    Monto DECIMAL(18, 2),
    NumOperacion VARCHAR(100),
    CuentaEmisora VARCHAR(50),
    CuentaReceptora VARCHAR(50),
    FOREIGN KEY (id_Documento) REFERENCES Documentos (id_Documento)
);

CREATE TABLE CFDi (
    id_Documento INT PRIMARY KEY,
    CFDi LONGTEXT NOT NULL,
    FOREIGN KEY (id_Documento) REFERENCES Documentos (id_Documento)
);

CREATE TABLE Acuses (
    id_Acuse INT AUTO_INCREMENT PRIMARY KEY,
    id_Documento INT NOT NULL,
    UUID CHAR(36) NOT NULL,
    Acuse LONGTEXT NOT NULL,
    FOREIGN KEY (id_Documento) REFERENCES Documentos (id_Documento)
);

-- SAT catalogue c_TipoDeComprobante.
CREATE TABLE c_TipoDeComprobante (
    c_TipoDeComprobante CHAR(1) PRIMARY KEY,
    Descripcion VARCHAR(50) NOT NULL,
    FechaInicioVigencia DATE,
    FechaFinVigencia DATE
);

INSERT INTO c_TipoDeComprobante VALUES
    ('I', 'Ingreso', '2022-01-01', NULL),
    ('E', 'Egreso', '2022-01-01', NULL),
    ('T', 'Traslado', '2022-01-01', NULL),
    ('N', 'Nómina', '2022-01-01', NULL),
    ('P', 'Pago', '2022-01-01', NULL);
